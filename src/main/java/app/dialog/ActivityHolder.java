/*
 * Holds a final reference to the MainActivity passed in at construction, and nothing more.
 */
package app.dialog;

import app.main.MainActivity;

public class ActivityHolder implements a.m.b.n.a_2 {
	public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
