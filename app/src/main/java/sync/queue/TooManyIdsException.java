package sync.queue;

/**
 * Thrown when more item ids are stored than the limit allows.
 */

public class TooManyIdsException extends Exception {
}
