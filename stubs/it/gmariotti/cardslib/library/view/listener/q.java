// Stand-in for cardslib's UndoBarController.DefaultUndoBarUIElements (not served by Maven): a() undo bar id, b() undo
// button id, c() message id; 0 means cardslib's own ids list_card_undobar, list_card_undobar_button, list_card_undobar_message.
package it.gmariotti.cardslib.library.view.listener;

public class q {

	public int a() {
		return 0;
	}

	public int b() {
		return 0;
	}

	public int c() {
		return 0;
	}
}
