package support;

import common.LoginInfo;

import entity.User;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/**
 * Each test class runs in a JVM of its own (see the pom), on a new database under the working
 * directory, made by the unit PU as at the program's first start.
 */
public final class TestDatabase {

    static {
        try (Stream<Path> files = Files.exists(Paths.get("data")) ? Files.walk(Paths.get("data")) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestDatabase() {
    }

    /**
     * Runs the scripts of the test resources against the database, logs in the user admin and
     * returns an entity manager of the unit.
     */
    public static EntityManager open(String... scripts) {
        EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        entityManager.getTransaction().begin();
        for (String script : scripts) {
            for (String statement : read(script).split(";\\s*(\r?\n|$)")) {
                if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                    entityManager.createNativeQuery(statement).executeUpdate();
                }
            }
        }
        entityManager.getTransaction().commit();
        entityManager.getEntityManagerFactory().getCache().evictAll();
        LoginInfo.setUser(entityManager.find(User.class, "admin"));
        return entityManager;
    }

    private static String read(String resource) {
        try (InputStream in = TestDatabase.class.getResourceAsStream("/" + resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
