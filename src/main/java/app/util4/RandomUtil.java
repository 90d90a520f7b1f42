/*
 * Random helpers for numbers, uppercase strings and list reordering. The list methods change the
 * given list in place and return that same list.
 */
package app.util4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class RandomUtil {
    public static double randomDouble(double min, double max)
    {
        Random r = new Random();
        // The result lies in [min, max), because nextDouble never returns 1.
        return min + (max - min) * r.nextDouble();
    }

    public static String randomUpperString(int len){
        Random rnd = new Random();

        char chars[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        char[] data = new char[len];
        for (int i = 0; i < len; i++)
        {
            int index = rnd.nextInt(chars.length);
            data[i] = chars[index];
        }
        String myName = new String(data);
        return myName;
    }

    public static int randomInt(int min, int max)
    {
        // Both bounds are inclusive. For 1 to 6, Math.random()*6+1 lies in [1,7), and the cast
        // gives 1 to 6; the two clamps keep the result within range.
        int rand = (int) (Math.random() * (max - min + 1) + min);

        if(rand > max) rand = max;

        if(rand < min) rand = min;

        return rand;
    }

    /**
     * Khong clear() trong nay, chi tra ve list thoi
     */
    public static ArrayList<?> shuffleAndTrim(ArrayList<?> list, int wantedSize )
    {
        Collections.shuffle( list );

        return truncateList( list, wantedSize );
    }

    public static void shuffleList( ArrayList<?> a, final int nSteps )
    {
        // This loop draws and discards between 0 and 99 values before the swapping starts.
        long nOffset = System.currentTimeMillis() % 100; // just some rand
        for( int i = 0; i < nOffset; i++ )
        {
            double rand = Math.random();
        }
        int i1 = 0, i2 = 0;
        // Lists of two or fewer elements are left unchanged. A step whose two indices match does
        // no swap, so fewer than nSteps swaps may happen.
        if( a == null || a.size() <= 2 ) return;

        for( int i = 0; i < nSteps; i++ )
        {
            i1 = randomInt( 0, a.size() - 1 );
            i2 = randomInt( 0, a.size() - 1 );
            if( i2 == i1 ) continue;

            Collections.swap( a, i1, i2 );
        }
    }

    public static ArrayList<?> truncateList( ArrayList<?> a, final int wantedSize )
    {
        // Removing at index curSize repeatedly trims the tail: for size 5 and wantedSize 3, index
        // 3 is removed twice. wantedSize must not be negative, or remove gets a negative index.
        int curSize = Math.min( wantedSize, a.size() );
        while( curSize < a.size() )
        {
            a.remove( curSize );
        }
        return a;
    }
}
