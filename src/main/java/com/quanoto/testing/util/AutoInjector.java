/*
 * Fills an object's fields by reflection with repository objects taken from the shared repository
 * provider. Fields are matched by their exact declared type: Repository or SlingRepository,
 * ResourceResolver, and Session. Each matching field is written through PrivateFieldAccessor.
 */
package com.quanoto.testing.util;

import com.quanoto.testing.sling.jcr.SlingRepositoryProvider;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import javax.jcr.Repository;
import javax.jcr.Session;

import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.jcr.api.SlingRepository;

public class AutoInjector {
    
    public static void all(Object object) {
        // Fields are filled in a fixed order: repository, then resolver, then session.
        repository(object);
        resourceResolver(object);
        session(object);
    }
    
    /**
     * Only fields declared on the class itself are checked, not inherited ones. The type must
     * match exactly, so a field typed as a subtype or supertype of the requested type is skipped.
     */
    private static List<Field> getFieldsOfType(Class<?> clazz, Class<?> type) {
        List<Field> list = new LinkedList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            if (f.getType().equals(type)) {
                list.add(f);
            }
        }
        return list;
    }
    
    public static void session(Object object) {
        // getSession is called once for each matching field.
        for (Field f : getFieldsOfType(object.getClass(), Session.class)) {
            try {
                PrivateFieldAccessor.setValue(object, f, SlingRepositoryProvider.get().getSession());
            } catch (IllegalAccessException e) {
                // An access failure is printed and the loop carries on, so the other fields are
                // still filled.
                e.printStackTrace();
            }
        }
    }
    
    public static void resourceResolver(Object object) {
        for (Field f : getFieldsOfType(object.getClass(), ResourceResolver.class)) {
            try {
                PrivateFieldAccessor.setValue(object, f, SlingRepositoryProvider.get().getResourceResolver());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }        
    }

    public static void repository(Object object) {
        List<Field> fields = new LinkedList<Field>();
        // Fields of both types receive the same getRepository value.
        fields.addAll(getFieldsOfType(object.getClass(), Repository.class));
        fields.addAll(getFieldsOfType(object.getClass(), SlingRepository.class));

        for (Field f : fields) {
            try {
                PrivateFieldAccessor.setValue(object, f, SlingRepositoryProvider.get().getRepository());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }        
    }

}
