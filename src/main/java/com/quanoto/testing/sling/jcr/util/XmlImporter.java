/*
 * Imports JCR XML content under a repository path, using a session from the shared repository
 * provider. A null path means "/", and a null import type means
 * IMPORT_UUID_COLLISION_REMOVE_EXISTING. The target path is created as nt:unstructured nodes if it
 * is missing. The enum ordinal is then passed as the JCR UUID behaviour, and the session is saved
 * and logged out.
 */
package com.quanoto.testing.sling.jcr.util;

import com.quanoto.testing.sling.jcr.SlingRepositoryProvider;

import java.io.IOException;
import java.io.InputStream;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.sling.jcr.resource.JcrResourceUtil;

public class XmlImporter {
    
    public static void load(String rootPath, InputStream xmlInputStream, XmlImportType importType) throws IOException, RepositoryException {
        if (rootPath == null) {
            rootPath = "/";
        }
        if (importType == null) {
            importType = XmlImportType.IMPORT_UUID_COLLISION_REMOVE_EXISTING;
        }
        
        Session session = SlingRepositoryProvider.get().getSession();
        // The finally block logs the session out even when path creation, import or save fails.
        try {
            if (!session.nodeExists(rootPath)) {
                JcrResourceUtil.createPath(rootPath, "nt:unstructured", "nt:unstructured", session, true);
            }
            
            session.getWorkspace().importXML(rootPath, xmlInputStream, importType.asJcrNative());
            session.save();
        } finally {
            session.logout();
        }
    }

    public static void load(InputStream xmlInputStream, XmlImportType importType) throws IOException, RepositoryException {
        // Imports under the root node.
        load("/", xmlInputStream, importType);
    }

}
