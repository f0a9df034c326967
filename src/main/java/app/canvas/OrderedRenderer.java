package app.canvas;

/** A renderer that names the orders it paints elements in, in detail and sloppily. */
interface OrderedRenderer {
    ElementOrder getDetailOrder();

    /**
     * In ViewTransform this order leaves labels out, because they are not painted sloppily.
     */
    ElementOrder getSloppyOrder();
}
