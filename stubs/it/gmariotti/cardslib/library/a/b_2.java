// Stand-in for cardslib's Card.OnCardClickListener (not served by Maven): a() = onClick, told when the card is tapped.
package it.gmariotti.cardslib.library.a;

public interface b_2 {
	void a();
}
