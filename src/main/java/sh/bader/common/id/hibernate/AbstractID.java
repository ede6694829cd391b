/*
 * A JPA mapped superclass for typed identifiers that pair an entity class with a UUID, storing
 * only the UUID in the "id" column and keeping the entity class in memory. Equality and hashing
 * combine the exact runtime class, entity class and UUID, while ordering uses the UUID alone.
 */
package sh.bader.common.id.hibernate;

import java.util.Objects;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import sh.bader.common.id.ID;
import sh.bader.common.id.IDEntity;

@MappedSuperclass
abstract public class AbstractID<I extends ID<I, E>, E extends IDEntity<I,E>> implements ID<I, E> {

	private static final ToStringStyle ID_TO_STRING_STYLE = new IdToStringStyle();
	private static final long serialVersionUID = -3481426265140195126L;
	
	@Transient
	final private Class<E> entityClass;

	@Column(name = "id", updatable = false, nullable = false, unique = true)
	final private UUID id;

	public AbstractID(Class<E> entityClass) {
		this(entityClass, null);
	}

	public AbstractID(Class<E> entityClass, UUID id) {
		// A null entity class fails here with a NullPointerException, so every instance carries
		// one.
		this.entityClass = Objects.requireNonNull(entityClass);
		this.id = id;
	}

	@Override
	public Class<E> getEntityClass() {
		return entityClass;
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	final public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing getClass exactly means two different ID subclasses are never equal, even with
		// the same UUID.
		if (obj == null || !getClass().equals(obj.getClass())) {
			return false;
		}
		AbstractID<?,?> that = (AbstractID<?,?>) obj;
		return new EqualsBuilder()
				.append(this.getEntityClass(), that.getEntityClass())
				.append(this.getId(), that.getId())
				.isEquals();
	}

	@Override
	final public int hashCode() {
		return Objects.hash(entityClass, id);
	}

	@Override
	final public String toString() {
		return new ToStringBuilder(this, ID_TO_STRING_STYLE)
				.append(this.getId())
				.toString();
	}
	
	@Override
	public int compareTo(final I o) {
		// Ordering follows UUID's own comparison, so the entity class plays no part.
		return id.compareTo(o.getId());
	}

	private static class IdToStringStyle extends ToStringStyle {

		IdToStringStyle() {
			// With these settings an ID prints as its short class name followed by the bracketed
			// UUID, without hash or field name.
			this.setUseShortClassName(true);
			this.setUseIdentityHashCode(false);
			this.setUseFieldNames(false);
		}

		private static final long serialVersionUID = 1L;

		// keeps the shared style instance after deserialization
		private Object readResolve() {
			return ID_TO_STRING_STYLE;
		}
	}
}
