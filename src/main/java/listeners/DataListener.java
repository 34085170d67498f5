package listeners;

/**
 * Marks a form that shows table data.
 */
public interface DataListener {
}
