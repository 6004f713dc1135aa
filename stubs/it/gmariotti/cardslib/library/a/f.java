// Stand-in for cardslib's Card.OnSwipeListener (not served by Maven): a(card) = onSwipe, told when the card is swiped away.
package it.gmariotti.cardslib.library.a;

public interface f {
	void a(a_2 card);
}
