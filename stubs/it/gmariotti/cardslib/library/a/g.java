// Stand-in for cardslib's Card.OnUndoSwipeListListener (not served by Maven): a(card) = onUndoSwipe, told when a swipe is undone.
package it.gmariotti.cardslib.library.a;

public interface g {
	void a(a_2 card);
}
