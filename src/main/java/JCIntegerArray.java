/**
 * A fixed-capacity list of ints. Values live in the first size slots of an array sized at
 * construction, and adding past that capacity throws ArrayIndexOutOfBoundsException.
 */
class JCIntegerArray
{
    private int[] value;
    private int size;

    public JCIntegerArray(int maximumSize)
    {
        value = new int[maximumSize];
        size = 0;
    }

    public void add(int integerToAdd)
    {
        value[size++] = integerToAdd;
    }

    public void remove(int element)
    {
        int i;

        // Later elements shift down one slot, so their order is kept.
        for (i = element; i < size - 1; i++)
            value[i] = value[i + 1];

        size--;
    }

    public int get(int indexOfElementToReturn)
    {
        return value[indexOfElementToReturn];
    }

    public int size()
    {
        return size;
    }

    public void sort()
    {
        java.util.Arrays.sort(value, 0, size);
    }

    public int indexOfMinimumValue()
    {
        int minimum, minimumElement;
        int i;

        if (size == 1) return 0;

        minimumElement = 0;
        minimum = value[0];

        // Ties go to the earliest index, since only a strictly smaller value replaces the minimum.
        for (i = 1; i < size; i++)
            if (value[i] < minimum)
            {
                minimum = value[i];
                minimumElement = i;
            }

        return minimumElement;
    }

    /**
     * Returns the indices in ascending order of their values by repeated selection, which takes
     * O(n^2) time. Equal values come out lowest index first. Example: values 5, 2, 9 give indices
     * 1, 0, 2.
     */
    public JCIntegerArray sortedSequence()
    {
        int maximum = 0x40000000;   // big number
        JCIntegerArray sortedIndices = new JCIntegerArray(size);
        boolean[] indiceTaken = new boolean[size];
        int lowestNumber;
        int i, j;
        int indexForSmallestNumber = -1;

        for (i = 0; i < size; i++)
            indiceTaken[i] = false;

        for (j = 0; j < size; j++)
        {
            // Find the smallest number
            lowestNumber = maximum;
            for (i = 0; i < size; i++)
                if (indiceTaken[i] == false && value[i] < lowestNumber)
                {
                    lowestNumber = value[i];
                    indexForSmallestNumber = i;
                }

            indiceTaken[indexForSmallestNumber] = true;
            sortedIndices.add(indexForSmallestNumber);
        }

        return sortedIndices;
    }
}
