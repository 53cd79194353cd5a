/*
 * Fixed-size circular buffer of non-null items: add writes at writeIndex and wraps, overwriting
 * the oldest slot once full, while poll reads from a separate readIndex. poll never clears a slot,
 * so once the buffer is full it cycles through the stored items indefinitely and returns null only
 * for a slot never written.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

public class RingBuffer<T> {
    private int readIndex;
    private Object[] items;
    private int writeIndex;

    public RingBuffer(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + capacity);
        } else {
            this.items = new Object[capacity];
        }
    }

    public void add(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Object can not be null");
        } else {
            this.items[this.writeIndex] = t;
            this.writeIndex = (this.writeIndex + 1) % this.items.length;
        }
    }

    public boolean advancePast(T t) {
        for(int i = 0; i < this.items.length; ++i) {
            // Matches by reference, not equals; the first matching slot wins. E.g. capacity 3 with
            // the item at index 2 sets readIndex to 0.
            if (t == this.items[i]) {
                this.readIndex = (i + 1) % this.items.length;
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    public T poll() {
        Object object = this.items[this.readIndex];
        if (object == null) {
            return null;
        } else {
            this.readIndex = (this.readIndex + 1) % this.items.length;
            return (T) object;
        }
    }
}
