package sh.bader.common.id;

/**
 * An entity identified by an ID of type I.
 */
public interface IDEntity<I extends ID<I, E>, E extends IDEntity<I, E>> {
}
