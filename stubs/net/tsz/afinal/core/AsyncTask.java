// Stand-in for the afinal library (net.tsz.afinal), which no registry serves: its AsyncTask, here the platform's.
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
