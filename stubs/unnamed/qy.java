// Stand-in for the executor type androidx.window hands to a layout backend.
package unnamed;

import java.util.concurrent.Executor;

public interface qy extends Executor {}
