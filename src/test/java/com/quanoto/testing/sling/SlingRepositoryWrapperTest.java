/*
 * Wraps the plain JCR repository from JcrRepositoryProvider in each of the two SlingRepository
 * adapters and runs the same checks on both. Each must report "default" as its default workspace
 * and pass the name descriptor through. Each must also log in administratively as "admin" in that
 * workspace and log in a user by SimpleCredentials.
 */
package com.quanoto.testing.sling;

import static org.junit.Assert.assertEquals;

import com.quanoto.testing.sling.jcr.JcrRepositoryProvider;

import javax.jcr.Repository;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.sling.jcr.api.SlingRepository;
import org.junit.Test;

public class SlingRepositoryWrapperTest {

  @Test
  public void bothWrappersShowAPlainRepositoryAsASlingRepository() throws Exception {
    Repository plain = JcrRepositoryProvider.get().getRepository();
    for (SlingRepository repository : new SlingRepository[] { new WrappedSlingRepository(plain),
        new SlingRepositoryWrapper(plain) }) {
      assertEquals("default", repository.getDefaultWorkspace());
      assertEquals(plain.getDescriptor(Repository.REP_NAME_DESC), repository.getDescriptor(Repository.REP_NAME_DESC));
      Session admin = repository.loginAdministrative(null);
      assertEquals("default", admin.getWorkspace().getName());
      assertEquals("admin", admin.getUserID());
      admin.logout();
      // A user name with an empty password is enough for login here, and the session's user ID is
      // the given name.
      Session user = repository.login(new SimpleCredentials("anna", new char[0]), "default");
      assertEquals("anna", user.getUserID());
      user.logout();
    }
  }
}
