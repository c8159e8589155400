package unnamed;

import java.util.Objects;

/** A scope's training state: the day it was last completed and the progress line to show. */
public final class TrainingReminderState {
  public final String completedDay;
  public final String progressText;
  public final Long progressValidUntil;

  public TrainingReminderState(String completedDay, String progressText, Long progressValidUntil) {
    this.completedDay = completedDay;
    this.progressText = progressText;
    this.progressValidUntil = progressValidUntil;
  }

  /** True while progressValidUntil is set and time is before it. */
  public boolean isValidAt(long time) {
    return progressValidUntil != null && time < progressValidUntil;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof TrainingReminderState)) return false;
    TrainingReminderState state = (TrainingReminderState) other;
    return Objects.equals(completedDay, state.completedDay)
        && Objects.equals(progressText, state.progressText)
        && Objects.equals(progressValidUntil, state.progressValidUntil);
  }

  @Override
  public int hashCode() {
    return Objects.hash(completedDay, progressText, progressValidUntil);
  }
}
