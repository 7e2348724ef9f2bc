/*
 * Holds three ints, set in the constructor, and compares them field by field for equals and
 * hashCode.
 */
package image;

public class ImageMeta {

    private int first;

    private int second;

    private int third;

    public ImageMeta(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means a subclass instance is never equal to an ImageMeta.
        if (o == null || ImageMeta.class != o.getClass()) {
            return false;
        }
        ImageMeta rhs = (ImageMeta) o;
        return this.first == rhs.first &&
               this.second == rhs.second &&
               this.third == rhs.third;
    }

    @Override
    public int hashCode() {
        // Example (1, 2, 3): 1, then 31*1+2 = 33, then 31*33+3 = 1026.
        int result = first;
        result = 31 * result + second;
        result = 31 * result + third;
        return result;
    }

}
