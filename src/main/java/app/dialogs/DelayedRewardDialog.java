/*
 * Carries the reward details to RewardDialogDelay, which reads these fields on its own thread
 * after a short wait.
 */
package app.dialogs;

/**
 * Posted to the render thread. It only starts a thread that later shows the reward dialog.
 */
class DelayedRewardDialog implements Runnable {
	final Game game;
	final int amount;
	final int kind;
	final BaseScreen screen;

	DelayedRewardDialog(Game game, int amount, int kind, BaseScreen screen) {
		this.game = game;
		this.amount = amount;
		this.kind = kind;
		this.screen = screen;
	}

	@Override
	public void run() {
		// A new thread for each run, so the wait never blocks the render thread.
		new Thread(new RewardDialogDelay(this)).start();
	}
}
