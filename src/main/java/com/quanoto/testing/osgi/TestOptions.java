/*
 * Builds Pax Exam option groups for provisioning an OSGi test container. felix() adds the Felix
 * SCR bundle from Maven, junit() returns Pax Exam's own JUnit bundles, and full() nests all four
 * groups so a test configuration can pull in everything with one option.
 */
package com.quanoto.testing.osgi;

import org.ops4j.pax.exam.CoreOptions;
import org.ops4j.pax.exam.Option;
import org.ops4j.pax.exam.options.CompositeOption;

/**
 *
 * The options to load test modules into Felix
 *
 */
public class TestOptions {

  public static CompositeOption felix() {
    return new CompositeOption() {
      public Option[] getOptions() {
        return new Option[] {
          CoreOptions.mavenBundle("org.apache.felix", "org.apache.felix.scr", "1.6.2"),
        };
      }
    };
  }

  /**
   * Contributes no options, but full() still includes it, so bundles added to its array reach
   * every test configured with full().
   */
  public static CompositeOption roche() {
    return new CompositeOption() {
      public Option[] getOptions() {
        return new Option[] {
        };
      }
    };
  }

  public static CompositeOption junit() {
    return CoreOptions.junitBundles();
  }

  private static CompositeOption sling() {
    return new CompositeOption() {
      public Option[] getOptions() {
        return new Option[] {
        };
      }
    };
  }

  public static CompositeOption full() {
    return new CompositeOption() {
      public Option[] getOptions() {
        return new Option[] {
          junit(),
          felix(),
          sling(),
          roche()
        };
      }
    };
  }

}
