package app.dialogs;

class ScreenSwitchDelay implements Runnable {
	final DelayedScreenSwitch delayed;

	ScreenSwitchDelay(DelayedScreenSwitch delayed) {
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
