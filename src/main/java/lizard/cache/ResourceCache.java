/*
 * Manages an on-disk cache of versioned resources under the app cache directory, laid out as
 * lizard/<project>/<resource>/<version>/. queryUpdate asks QueryService which versions each named
 * resource should have, compares them with the numeric version directories on disk, deletes strays
 * and surplus versions, and downloads missing ones through ResourceDownloader, recording finished
 * downloads in ResourceStore. checkAllCache prunes stored entries whose version range excludes the
 * host version. getLocalResourceFiles reads cached files back, with newer versions shadowing older
 * ones. init must run before any of these, because cacheDir is null until it does.
 */
package lizard.cache;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import lucky.download.CacheEntity;
import lucky.download.DownloadResult;
import lizard.core.FileUtils;
import lucky.download.ResourceCallback;
import lucky.download.ResourceManager;
import lucky.download.TaskExecutor;
import lucky.download.UpdateResult;
import app.resource.ResourceIndex;
import app.resource.ResourceEntity;
import lizard.query.QueryService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceCache {
    /**
     * Root of the cache, set only by init; every path in this class is built from it.
     */
    private File cacheDir;

    /**
     * Lazy holder: the JVM creates the single instance when Holder is first loaded, which happens
     * on the first getInstance call.
     */
    public static class Holder {
        private static ResourceCache instance = new ResourceCache();

        public static ResourceCache getInstance() {
            return Holder.instance;
        }
    }

    public static ResourceCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * True only for strings Integer.parseInt accepts, so "12" and "-3" pass while null, "1.0" and
     * values beyond int range such as "3000000000" fail; used to tell version directories apart
     * from other entries.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns every file cached for one resource across all its version directories, taking each
     * relative path once, from the newest version that has it. For example, if versions 3 and 5
     * both hold /a.js and only 3 holds /b.js, the result has 5's /a.js and 3's /b.js. Returns an
     * empty list when the directory is missing; on any error the error is logged and the files
     * gathered so far are returned.
     */
    public List<CacheEntity> getLocalResourceFiles(ResourceManager lizard, String project, String resource) {
        final List<CacheEntity> result = new ArrayList();

        try {
            File resourceDir = new File(this.cacheDir + File.separator + project + File.separator + File.separator + resource);
            if (resourceDir.exists() && resourceDir.isDirectory()) {
                final Set<String> existResources = new HashSet();
                final List<Pair<Integer, File>> versionFiles = new ArrayList();
                // listFiles returns null on an I/O error, which the next check turns into an empty
                // result.
                File[] versionFileArr = resourceDir.listFiles();
                if (versionFileArr != null) {
                    int fileCount = versionFileArr.length;

                    int index;
                    for(index = 0; index < fileCount; ++index) {
                        File file = versionFileArr[index];
                        // Only numeric directory names count as versions; temp folders and stray
                        // files are ignored here.
                        if (file.isDirectory() && isNumeric(file.getName())) {
                            versionFiles.add(new Pair(Integer.valueOf(file.getName()), file));
                        }
                    }

                    // Newest version first
                    Collections.sort(versionFiles, new Comparator() {
                        // Subtracting the first values gives, for example, 2, 7, 5 sorted as 7, 5,
                        // 2.
                        public int comparePairs(Pair<Integer, File> pair1, Pair<Integer, File> pair2) {
                            return pair2.first - pair1.first;
                        }

                        // The raw Comparator passes Objects, so this bridge casts them to the
                        // version pairs built above.
                        public int compare(Object p1, Object p2) {
                            return this.comparePairs((Pair)p1, (Pair)p2);
                        }
                    });
                    Iterator iterator = versionFiles.iterator();

                    while(iterator.hasNext()) {
                        final Pair<Integer, File> pair = (Pair)iterator.next();
                        FileUtils.traverse(pair.second, new FileUtils.FileVisitor() {
                            public void visit(File file) {
                                // A relative path already taken from a newer version is skipped
                                String path = file.getAbsolutePath().substring(pair.second.getAbsolutePath().length());
                                // Stripping the version directory's prefix turns .../5/a.js into
                                // /a.js, so the same file in different versions yields the same
                                // key.
                                if (!existResources.contains(path)) {
                                    result.add(new CacheEntity(file));
                                    existResources.add(path);
                                }

                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            lizard.getConfig().getWriter().log(Log.ERROR, "getLocalCachedResourceFile error", e);
        }

        return result;
    }

    /**
     * Must be called before any other method; it only computes the root path and creates no
     * directory.
     */
    public void init(Context context) {
        this.cacheDir = new File(context.getCacheDir().getAbsolutePath() + File.separator + "lizard");
    }

    /**
     * Runs in the background on TaskExecutor and returns at once. For every entry ResourceStore
     * holds under the configured prefix whose version range does not include the configured
     * directory value, it deletes the cached folder and then the stored entry. Entries are
     * collected first and deleted afterwards. A failure is logged and ends the pass.
     */
    public void checkAllCache(ResourceManager lizard) {
        final String project = lizard.getConfig().getPrefix();
        final String hostVersion = lizard.getConfig().getDirectory();
        TaskExecutor.execute(new Runnable() {
            public void run() {
                lizard.getConfig().getWriter().log(Log.DEBUG, "check All cache start, find deprecated resource and delete it, project:" + project + "  hostVersion:" + hostVersion, null);

                try {
                    List<ResourceEntity> deprecatedResources = new ArrayList();
                    Map<String, ResourceEntity> resources = ResourceStore.loadResources(project);
                    Iterator iterator = resources.keySet().iterator();

                    while(iterator.hasNext()) {
                        String key = (String)iterator.next();
                        ResourceEntity entity = resources.get(key);
                        if (entity != null && !entity.getVersionRange().isInRange(hostVersion)) {
                            deprecatedResources.add(entity);
                        }
                    }

                    ResourceEntity entity;
                    // The for-update clause deletes the stored entry only after the body has
                    // deleted the folder on disk, once per deprecated entity.
                    for(iterator = deprecatedResources.iterator(); iterator.hasNext(); ResourceStore.deleteResource(project, entity.getResource(), entity.getVersion())) {
                        entity = (ResourceEntity)iterator.next();
                        lizard.getConfig().getWriter().log(Log.DEBUG, "find deprecated resource, delete it: " + entity, null);
                        // getCacheRelativePath is resolved against cacheDir, so it must be
                        // relative to the cache root.
                        FileUtils.delete(new File(ResourceCache.this.cacheDir.getAbsolutePath() + File.separator + entity.getCacheRelativePath()));
                    }

                    lizard.getConfig().getWriter().log(Log.DEBUG, "check All cache end", null);
                } catch (Throwable e) {
                    lizard.getConfig().getWriter().log(Log.ERROR, "checkAllCache error", e);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reconciles the cache with the server's list for each name in names. On query success, each
     * resource's wanted versions are compared with its version directories: missing ones are
     * downloaded, surplus ones are deleted along with their stored entries, and non-version
     * entries are removed. The callback gets onSuccess when a download starts and onFailure with
     * each download result. It then gets onError once: with UpdateResult 2 if any resource gained
     * or lost a version, 1 if nothing changed, or 3 if the query failed.
     */
    public void queryUpdate(final ResourceManager lizard, final List<String> names, final ResourceCallback callback) {
        SystemClock.elapsedRealtime();
        final String projectName = lizard.getConfig().getPrefix();
        lizard.getConfig().getWriter().log(Log.DEBUG, "queryUpdate start, resources: " + names, null);
        QueryService.query(lizard, new QueryService.QueryCallback() {
            public void onSuccess(ResourceIndex queryResult) {
                try {
                    ResourceIndex result = new ResourceIndex();
                    // A name the query did not return gets an empty list, which makes every cached
                    // version of that name surplus and deletes it; a name listed twice is
                    // processed once.
                    Map<String, List<ResourceEntity>> nameEntityList = new HashMap();
                    Iterator nameIterator = names.iterator();

                    String resourceName;
                    while(nameIterator.hasNext()) {
                        resourceName = (String)nameIterator.next();
                        if (queryResult.resourceMap.containsKey(resourceName)) {
                            nameEntityList.put(resourceName, (List)queryResult.resourceMap.get(resourceName));
                        } else {
                            nameEntityList.put(resourceName, new ArrayList());
                        }
                    }

                    result.name = projectName;
                    result.resourceMap = nameEntityList;
                    boolean hasUpdate = false;
                    nameIterator = nameEntityList.keySet().iterator();

                    while(nameIterator.hasNext()) {
                        resourceName = (String)nameIterator.next();
                        lizard.getConfig().getWriter().log(Log.DEBUG, "processing resource: " + resourceName, null);
                        List<ResourceEntity> entities = (List)result.resourceMap.get(resourceName);
                        // If two entities share a version, the map keeps the later one.
                        Map<Integer, ResourceEntity> entityVersions = new HashMap();
                        List<Integer> requiredVersions = new ArrayList();
                        List<Integer> existVersions = new ArrayList();
                        ResourceEntity entity;
                        Iterator itemIterator = entities.iterator();

                        while(itemIterator.hasNext()) {
                            entity = (ResourceEntity)itemIterator.next();
                            entityVersions.put(entity.getVersion(), entity);
                            requiredVersions.add(entity.getVersion());
                        }

                        List<File> dirtyFiles = new ArrayList();
                        File resourceDir = new File(ResourceCache.this.cacheDir.getAbsolutePath() + File.separator + projectName + File.separator + resourceName);
                        File[] versionFileArr;
                        int fileCount;
                        int index;
                        File versionFile;
                        // A missing or empty directory leaves existVersions empty, so every wanted
                        // version is downloaded.
                        if (resourceDir.exists() && resourceDir.listFiles() != null && resourceDir.listFiles().length > 0) {
                            versionFileArr = resourceDir.listFiles();
                            fileCount = versionFileArr.length;

                            for(index = 0; index < fileCount; ++index) {
                                versionFile = versionFileArr[index];
                                if (ResourceCache.isNumeric(versionFile.getName()) && versionFile.isDirectory()) {
                                    existVersions.add(Integer.valueOf(versionFile.getName()));
                                } else {
                                    // Anything that is not a numeric directory is deleted below,
                                    // including zip_temp_ and unzip_temp_ leftovers that
                                    // ResourceDownloader writes beside the version folders.
                                    dirtyFiles.add(versionFile);
                                }
                            }
                        }

                        List<ResourceEntity> shouldDownloadEntities = new ArrayList();
                        List<File> deprecatedVersionFiles = new ArrayList();
                        List<File> validVersionFiles = new ArrayList();
                        // Worked example: wanted [3, 4] and on disk [2, 3] give kept [3], download
                        // [4] and surplus [2].
                        List<Integer> intersectedVersions = new ArrayList(requiredVersions);
                        intersectedVersions.retainAll(existVersions);
                        Iterator versionIterator = intersectedVersions.iterator();

                        int versionInt;
                        while(versionIterator.hasNext()) {
                            versionInt = (Integer)versionIterator.next();
                            validVersionFiles.add(new File(resourceDir.getAbsolutePath() + File.separator + versionInt));
                        }

                        List<Integer> diffVersions = new ArrayList(requiredVersions);
                        diffVersions.removeAll(intersectedVersions);
                        versionIterator = diffVersions.iterator();

                        while(versionIterator.hasNext()) {
                            versionInt = (Integer)versionIterator.next();
                            shouldDownloadEntities.add(entityVersions.get(versionInt));
                        }

                        // Surplus versions lose their stored entry here, before their folders are
                        // deleted below.
                        diffVersions = new ArrayList(existVersions);
                        diffVersions.removeAll(intersectedVersions);
                        versionIterator = diffVersions.iterator();

                        while(versionIterator.hasNext()) {
                            versionInt = (Integer)versionIterator.next();
                            deprecatedVersionFiles.add(new File(resourceDir.getAbsolutePath() + File.separator + versionInt));
                            ResourceStore.deleteResource(projectName, resourceName, versionInt);
                        }

                        String logMsg = "check local file end: dirtyFiles: " + dirtyFiles.toString() + " shouldDownloadFiles:" + shouldDownloadEntities.toString() + " deprecatedFiles: " + deprecatedVersionFiles.toString();
                        lizard.getConfig().getWriter().log(Log.DEBUG, logMsg, null);
                        itemIterator = dirtyFiles.iterator();

                        while(itemIterator.hasNext()) {
                            versionFile = (File)itemIterator.next();
                            FileUtils.delete(versionFile);
                        }

                        itemIterator = deprecatedVersionFiles.iterator();

                        while(itemIterator.hasNext()) {
                            versionFile = (File)itemIterator.next();
                            FileUtils.delete(versionFile);
                        }

                        // downloadAll blocks until every download of this resource ends, so
                        // resources are handled one after another and the final onError below runs
                        // only after all downloads.
                        if (shouldDownloadEntities.size() > 0) {
                            lizard.getConfig().getWriter().log(Log.DEBUG, "download start, count = " + shouldDownloadEntities.size(), null);
                            ResourceDownloader.downloadAll(lizard, shouldDownloadEntities, resourceDir, new ResourceDownloader.DownloadListener() {
                                public void onDownloadStart(ResourceEntity entity) {
                                    lizard.getConfig().getWriter().log(Log.DEBUG, "download start, entity: " + entity, null);
                                    callback.onSuccess(entity);
                                }

                                public void onDownloadFinish(DownloadResult downloadResult) {
                                    lizard.getConfig().getWriter().log(Log.DEBUG, "download finish, result: " + downloadResult, null);
                                    // Only a result with code 0 (downloaded, checksum matched and
                                    // unzipped) is recorded in ResourceStore, while
                                    // callback.onFailure receives every result, successful or not.
                                    if (downloadResult.code == 0) {
                                        ResourceStore.saveResource(downloadResult.entity);
                                    }

                                    callback.onFailure(downloadResult);
                                }
                            });
                        }

                        if (deprecatedVersionFiles.size() > 0 || shouldDownloadEntities.size() > 0) {
                            hasUpdate = true;
                        }
                    }

                    if (hasUpdate) {
                        callback.onError(new UpdateResult(2));
                    } else {
                        callback.onError(new UpdateResult(1));
                    }

                    lizard.getConfig().getWriter().log(Log.DEBUG, "queryUpdate end", null);
                } catch (Throwable e) {
                    // An exception here is only logged, so in that case callback gets no final
                    // onError call.
                    lizard.getConfig().getWriter().log(Log.ERROR, "queryUpdate$onSuccess fail", e);
                }

            }

            public void onFail(int code, String msg) {
                lizard.getConfig().getWriter().log(Log.DEBUG, "query fail, code:" + code + " msg:" + msg, null);
                callback.onError(new UpdateResult(3));
                lizard.getConfig().getWriter().log(Log.DEBUG, "queryUpdate end", null);
            }
        });
    }
}
