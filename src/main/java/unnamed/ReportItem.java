/*
 * Marker type joining Persistable and StatusProvider, implemented by LocationReport.
 */
package unnamed;

public interface ReportItem extends Persistable, StatusProvider {
  
}
