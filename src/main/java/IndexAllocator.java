public class IndexAllocator {
  private boolean[] used;

  IndexAllocator(int maxIndex) throws IllegalArgumentException {
    reset(maxIndex);
  }

  /**
   * Reset the index allocator completely
   * @param maxIndex int : clears all marks; valid indices become 0 to
   *                       maxIndex - 1
   */
  public void reset(int maxIndex) throws IllegalArgumentException {
    if(maxIndex < 0) throw new IllegalArgumentException("Negative number of sequences doesn't make sense");
    used = new boolean[maxIndex];
  }

  /**
   * Allocate a bookmark
   * @param validAssignedMark int: the mark that has been used, or -1 if none has been used
   * @return int : first free mark, or -1 if none is free
   */
  public int allocate(int validAssignedMark) {
    if(validAssignedMark >= 0 && validAssignedMark < used.length) used[validAssignedMark] = true;

    int newMark = -1;
    for(int i = 0; i < used.length; i++) {
      if(!used[i]) {
        newMark = i;
        break;
      }
    }

    return newMark;
  }

  public boolean isUsed(int mark) {
    if(mark >= 0 && mark < used.length) {
      return used[mark];
    } else {
      return true;
    }
  }

  public boolean isFull() {
    int freeIndex = -1;
    for(int i = 0; i < used.length; i++) {
      if(!used[i]) {
        freeIndex = i;
        break;
      }
    }
    return freeIndex == -1;
  }
} // end of IndexAllocator
