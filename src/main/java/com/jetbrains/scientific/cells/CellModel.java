/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jetbrains.scientific.cells;

class CellModel {
}
