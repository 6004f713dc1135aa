package com.torrivio.monas.history;

final class ClearChoicesRunnable implements Runnable {
    private final ActionModeCallback actionCallback;

    ClearChoicesRunnable(ActionModeCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public final void run() {
        // With no choice mode, taps go back to plain item clicks.
        actionCallback.fragment.listView.setChoiceMode(android.widget.ListView.CHOICE_MODE_NONE);
    }
}
