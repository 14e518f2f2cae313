/*
 * A Runnable that, when run, starts the progress dialog of the listener it holds.
 */
package app.garvevan;

class ProgressDialogStarter implements Runnable {

	final ImportProgressListener owner;

	ProgressDialogStarter(ImportProgressListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.progressDialog.start();
	}
}
