package app.garvevan;

/**
 * Runnable that starts the owning listener's progress dialog when run.
 */
class ThreadStarter implements Runnable {

	final SearchTaskListener owner;

	ThreadStarter(SearchTaskListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.progressDialog.start();
	}
}
