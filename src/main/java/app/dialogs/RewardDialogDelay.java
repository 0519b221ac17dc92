/*
 * Runs on its own thread: it waits, then builds a RewardDialog from the DelayedRewardDialog fields
 * and opens it on that screen's stage.
 */
package app.dialogs;

class RewardDialogDelay implements Runnable {
	final DelayedRewardDialog delayed;

	RewardDialogDelay(DelayedRewardDialog delayed) {
		this.delayed = delayed;
	}

	@Override
	public void run() {
		try {
			// Waits 200 ms. An interrupt only cuts the wait short, and the dialog is still shown.
			Thread.sleep(200);
		} catch (Exception ignored) {
		}
		RewardDialog dialog = new RewardDialog(delayed.game.context, delayed.amount, delayed.kind);
		dialog.open(delayed.screen.getStage());
	}
}
