package com.jallazo.spigot.lib.service;

/**
 * Exposes an int priority; CSSort.priority orders these ascending.
 */
public interface Priority {

  /** 
   * Gets the priority of the object.
   * 
   * @return the priority.
   */
  public int getPriority();
  
  /**
   * Checks if the object has a higher priority than any passed in objects.
   * 
   * @param priorities the objects to check against.
   * 
   * @return true if priority is higher than all else false.
   */
  default public boolean isHigherPriorityThan(Priority ... priorities) {
    // A null array counts as higher than everything, and null items are skipped.
    if (priorities == null) {
      return true;
    }

    for (int index = 0; index < priorities.length; index++) {
      Priority priority = priorities[index];
      // Ties count as higher, so this returns false only when some other object has a strictly
      // lower number.
      if (priority != null && priority.getPriority() < this.getPriority()) {
        return false;
      }
    }
    
    return true;
  }
  
}
