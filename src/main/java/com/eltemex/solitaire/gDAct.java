/*
 * Declares an empty class with no fields or methods.
 */
package com.eltemex.solitaire;

public class gDAct {
}
