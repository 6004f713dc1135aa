// Stand-in for cardslib's UndoBarController (not served by Maven): only its DefaultUndoBarUIElements, which give the
// ids of the undo bar, its button and its message; 0 means cardslib's own ids list_card_undobar,
// list_card_undobar_button, list_card_undobar_message.
package it.gmariotti.cardslib.library.view.listener;

public class UndoBarController {

	public static class DefaultUndoBarUIElements {

		public int getUndoBarId() {
			return 0;
		}

		public int getUndoBarButtonId() {
			return 0;
		}

		public int getUndoBarMessageId() {
			return 0;
		}
	}
}
