/*
 * Tracks a zip task's work counts, its derived percentage, its state and its last error. reset
 * clears the counters and file name but leaves state, error, done and paused untouched. fail and
 * markReady reset first and then set state 2 or 0.
 */
package progress;

import net.lingala.zip4j.exception.ZipException;

public class ZipTaskMonitor {

	private int state;
	private int progress;
	private String fileName;
	private long totalWork;
	private long completedWork;
	private int status;
	private boolean paused;
	private Throwable exception;
	private boolean done;
	private int percentDone;

	public ZipTaskMonitor() {
		reset();
		this.percentDone = 0;
	}

	public boolean isDone() {
		return this.done;
	}

	public int getProgress() {
		return this.progress;
	}

	public void reset() {
		this.status = -1;
		this.progress = 0;
		this.fileName = null;
		this.totalWork = 0;
		this.completedWork = 0;
		this.percentDone = 0;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void fail(Throwable error) throws ZipException {
		reset();
		this.exception = error;
		setState(2);
	}

	public void markReady() throws ZipException {
		reset();
		setState(0);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setTotalWork(long totalWork) {
		this.totalWork = totalWork;
	}

	public void addCompletedWork(long amount) {
		this.completedWork += amount;
		// Percent uses long math and is capped at 100: with total 200, completed 50 gives 25, and
		// completed 250 gives 125, capped to 100. With total 0 the percentage keeps its old value.
		if (totalWork > 0) {
			this.percentDone = (int) ((completedWork * 100L) / totalWork);
			if (percentDone > 100) {
				this.percentDone = 100;
			}
		}
		// Block the worker while paused
		while (paused) {
			// Interrupts are caught and dropped, so the loop keeps polling every 150 ms until
			// paused turns false.
			try {
				Thread.sleep(150L);
			} catch (InterruptedException ie) {
			}
		}
	}
}
