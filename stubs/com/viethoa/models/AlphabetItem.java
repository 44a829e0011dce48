// Stand-in for the alphabet fast scroller library's AlphabetItem (that library is not served).
package com.viethoa.models;

/**
 * One letter of the alphabet index: the first list position whose name starts with word.
 */
public class AlphabetItem {

    public int position;
    public String word;
    public boolean isActive;

    public AlphabetItem(int position, String word, boolean isActive) {
        this.position = position;
        this.word = word;
        this.isActive = isActive;
    }
}
