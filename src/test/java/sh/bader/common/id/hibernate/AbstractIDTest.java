/*
 * Exercises AbstractID through two small typed IDs: UserID, a Hibernate embeddable key of the User
 * entity, and GroupID, a plain key of Group. The tests check equality, hashing, string form,
 * ordering, Java serialization, and persisting then finding a User by its embedded ID in an
 * in-memory H2 database. Every test uses the same random UUID field, which JUnit 4 creates anew
 * for each test instance.
 */
package sh.bader.common.id.hibernate;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;

import javax.persistence.*;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

import sh.bader.common.id.IDEntity;

public class AbstractIDTest {

	@Embeddable
	public static class UserID extends AbstractID<UserID, User> {
		/**
		 * JPA needs a no-argument constructor on embeddable classes so Hibernate can instantiate
		 * the key when loading rows.
		 */
		public UserID() {
			super(User.class);
		}

		public UserID(UUID id) {
			super(User.class, id);
		}
	}

	@Entity
	@Table(name = "users")
	public static class User implements IDEntity<UserID, User> {
		@EmbeddedId
		private UserID id;

		protected User() {
		}

		User(UserID id) {
			this.id = id;
		}
	}

	static class Group implements IDEntity<GroupID, Group> {
	}

	static class GroupID extends AbstractID<GroupID, Group> {
		GroupID(UUID id) {
			super(Group.class, id);
		}
	}

	final private UUID uuid = UUID.randomUUID();

	@Test
	public void equalsByClassAndUuid() {
		assertEquals(new UserID(uuid), new UserID(uuid));
		assertEquals(new UserID(uuid).hashCode(), new UserID(uuid).hashCode());
		assertNotEquals(new UserID(uuid), new UserID(UUID.randomUUID()));
		// Same UUID but a different entity class must not be equal, so equality takes the entity
		// class into account.
		assertNotEquals(new UserID(uuid), new GroupID(uuid));
		assertNotEquals(new UserID(uuid), null);
	}

	@Test(expected = NullPointerException.class)
	public void rejectsNullEntityClass() {
		new AbstractID<UserID, User>(null) {
		};
	}

	@Test
	public void toStringIsShortClassNameAndUuid() {
		assertEquals("AbstractIDTest.UserID[" + uuid + "]", new UserID(uuid).toString());
	}

	@Test
	public void sortsByUuid() {
		// These UUIDs differ only in their low bits, so sorting the list (second, first) into
		// (first, second) shows ordering by UUID value.
		UserID first = new UserID(new UUID(0, 1));
		UserID second = new UserID(new UUID(0, 2));
		List<UserID> ids = Arrays.asList(second, first);
		Collections.sort(ids);
		assertEquals(Arrays.asList(first, second), ids);
	}

	@Test
	public void survivesSerialization() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(new UserID(uuid));
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(new UserID(uuid), read);
	}

	@Test
	public void persistsAndFindsByEmbeddedId() {
		SessionFactory factory = new Configuration().addAnnotatedClass(User.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:ids")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
		try (Session session = factory.openSession()) {
			session.beginTransaction();
			session.persist(new User(new UserID(uuid)));
			// Flushing and then clearing writes the insert and empties the session cache, so the
			// find below has to read the row back from the database.
			session.flush();
			session.clear();
			assertNotNull(session.find(User.class, new UserID(uuid)));
		} finally {
			factory.close();
		}
	}
}
