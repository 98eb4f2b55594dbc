/*
 * Draws distinct random integers from a range by shuffling the whole range and taking a prefix.
 */
package org.valneno.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MathUtils {
    /**
     * 返回 count 个 [min, max) 内互不相同的随机整数；count 不能大于 max - min
     */
    public static int[] randomNumber(int min, int max, int count) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = min; i < max; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers);
        int[] result = new int[count];
        // E.g. min 0, max 5, count 3 shuffles [0..4] and takes the first three; a count above max
        // - min makes numbers.get throw IndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }
}
