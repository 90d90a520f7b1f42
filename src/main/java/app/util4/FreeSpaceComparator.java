/*
 * Orders File objects by free space, largest first, by calling StorageUtil.compareFreeSpace; the
 * int constructor argument is ignored.
 */
package app.util4;

import java.io.File;
import java.util.Comparator;

/**
 * Sắp xếp theo free space giảm dần
 *
 */
public final class FreeSpaceComparator implements Comparator
{
    public FreeSpaceComparator()
    {
    }

    public FreeSpaceComparator( int ignored )
    {
    }

    @Override
    public final int compare( Object obj1, Object obj2 )
    {
        return StorageUtil.compareFreeSpace( (File) obj1, (File) obj2 );
    }
}
