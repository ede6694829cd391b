package sh.bader.common.id;

import java.io.Serializable;
import java.util.UUID;

/**
 * A typed, UUID-backed ID of an entity of type E.
 */
public interface ID<I extends ID<I, E>, E extends IDEntity<I, E>> extends Comparable<I>, Serializable {

	/**
	 * The entity type this ID refers to; the UUID alone does not say it.
	 */
	Class<E> getEntityClass();

	UUID getId();
}
