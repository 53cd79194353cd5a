/*
 * Picks random ints from [1, maxValue) with a bounded retry and fixed fallbacks. maxValue must be
 * positive, since Random.nextInt rejects zero or less.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import java.util.Random;

public class RandomUtil {
    public static int randomNonZero(int maxValue) {
        Random rand = new Random();
        int i = 0;
        int attempts = 0;
        // At most 11 draws are made; if all are 0, the result is 1. For example, maxValue 1 always
        // draws 0 and so returns 1.
        while (i == 0) {
            if (attempts > 10) {
                return 1;
            }
            i = rand.nextInt(maxValue);
            attempts++;
        }
        return i;
    }

    public static int randomExcluding(int maxValue, int excluding) {
        int i = randomNonZero(maxValue);
        int attempts = 0;
        // Redraws up to 11 times; then it returns excluding+1, or 1 when excluding is maxValue-1.
        while (i == excluding) {
            if (attempts > 10) {
                if (excluding != maxValue - 1)
                    return excluding + 1;
                else
                    return 1;
            }
            i = randomNonZero(maxValue);
            attempts++;
        }
        return i;
    }
}
