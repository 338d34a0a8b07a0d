/*
 * Contract for anything that can hand out its records as a raw List.
 */
package com.teamdev.jexplorer;

import java.util.List;

public interface RecordSource {
    List getRecords();
}
