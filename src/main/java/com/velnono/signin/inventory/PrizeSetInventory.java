/*
 * Declares an empty class with no fields or methods.
 */
package com.velnono.signin.inventory;

public class PrizeSetInventory {
}
