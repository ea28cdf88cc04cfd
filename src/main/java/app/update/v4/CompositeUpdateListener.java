/*
 * Fans one set of update callbacks out to many listeners, each registered under a key of the form
 * accessKey-syncTag, such as "ak-sync3". Package callbacks reach only listeners whose access key
 * equals the package's and whose sync tag appears in the package's from tags. onUpdateStart goes
 * to every listener, and each check callback hands a listener only its own access key's entry.
 * onCheckSuccess counts each listener's matching packages in refCounts, and onUpdateSuccess or
 * onUpdateFailed count them down, so onUpdateFinish reaches a listener once its last package has
 * ended; this relies on onCheckSuccess coming before the per-package results.
 */
package app.update.v4;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import app.core.update.listener.UpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeUpdateListener extends UpdateListener {
  /**
   * Every callback splits each key on the dash and reads parts 0 and 1, so each key must hold at
   * least one dash, with the access key before it and the sync tag after it.
   */
  public Map<String, UpdateListener> listeners;
  /**
   * Packages still outstanding per listener key, filled by onCheckSuccess and counted down by
   * decrementRefCount; an entry stays in the map at zero, and a later onCheckSuccess adds to it
   * from there.
   */
  public Map<String, Integer> refCounts = new HashMap<>();

  public CompositeUpdateListener(Map<String, UpdateListener> listeners) {
    // The caller's map itself is held, so entries it gains or loses later are seen by every
    // callback here.
    this.listeners = listeners;
  }

  @Override public void onDownloadSuccess(UpdatePackage updatePackage) {
    super.onDownloadSuccess(updatePackage);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      // Both halves of the key must match: with key "ak-sync3", a package of access key "ak" whose
      // from tags include sync3 is passed on, while the same package from only sync4 is not.
      if (updatePackage.getFrom().contains(syncTag) && updatePackage.getAccessKey()
          .equals(accessKey)) {
        entry.getValue().onDownloadSuccess(updatePackage);
      }
    }
  }

  @Override public void onActivateSuccess(UpdatePackage updatePackage) {
    super.onActivateSuccess(updatePackage);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      if (updatePackage.getFrom().contains(syncTag) && updatePackage.getAccessKey()
          .equals(accessKey)) {
        entry.getValue().onActivateSuccess(updatePackage);
      }
    }
  }

  @Override public void onDownloadFailed(UpdatePackage updatePackage, Throwable throwable) {
    super.onDownloadFailed(updatePackage, throwable);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      if (updatePackage.getFrom().contains(syncTag) && updatePackage.getAccessKey()
          .equals(accessKey)) {
        entry.getValue().onDownloadFailed(updatePackage, throwable);
      }
    }
  }

  @Override
  public void onUpdateStart(String accessKey) {
    super.onUpdateStart(accessKey);
    // No key filtering here: every registered listener hears the start, whatever access key is
    // passed in.
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      UpdateListener value = entry.getValue();
      value.onUpdateStart(accessKey);
    }
  }

  @Override public void onActivateFailed(UpdatePackage updatePackage, Throwable throwable) {
    super.onActivateFailed(updatePackage, throwable);

    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      if (updatePackage.getFrom().contains(syncTag) && updatePackage.getAccessKey()
          .equals(accessKey)) {
        entry.getValue().onActivateFailed(updatePackage, throwable);
      }
    }
  }

  @Override public void onPackageStart(UpdatePackage updatePackage) {
    super.onPackageStart(updatePackage);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      if (updatePackage.getFrom().contains(syncTag) && updatePackage.getAccessKey()
          .equals(accessKey)) {
        entry.getValue().onPackageStart(updatePackage);
      }
    }
  }

  @Override public void onUpdateSuccess(UpdatePackage updatePackage, long downloadTime) {
    super.onUpdateSuccess(updatePackage, downloadTime);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      if (updatePackage.getFrom().contains(syncTag) && updatePackage.getAccessKey()
          .equals(accessKey)) {
        entry.getValue().onUpdateSuccess(updatePackage, downloadTime);
        // Each finished package counts one down; with two sync3 packages counted at check time,
        // the first result leaves 1 and the second reaches 0, which sends onUpdateFinish to this
        // listener once. The key must already have a count from onCheckSuccess.
        if (decrementRefCount(key)) {
          entry.getValue().onUpdateFinish();
        }
      }
    }
  }

  @Override public void onCheckFailed(int current, Map<String, List<Pair<String, Long>>> totalProgress,
      Throwable throwable) {
    super.onCheckFailed(current, totalProgress, throwable);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      Map<String, List<Pair<String, Long>>> tempTotalProgress = new HashMap<>();
      String accessKey = key.split("-")[0];
      // Each listener gets a fresh single-entry map for its own access key, whose value is null
      // when totalProgress has no such key; the sync tag plays no part in check failures.
      tempTotalProgress.put(accessKey, totalProgress.get(accessKey));
      entry.getValue().onCheckFailed(current, tempTotalProgress, throwable);
    }
  }

  @Override
  public void onUpdateFailed(UpdatePackage updatePackage, Throwable throwable) {
    super.onUpdateFailed(updatePackage, throwable);

    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      if (updatePackage.getFrom().contains(syncTag) && updatePackage.getAccessKey()
          .equals(accessKey)) {
        entry.getValue().onUpdateFailed(updatePackage, throwable);
        // A failure ends a package just as a success does, so it counts down the same total and
        // can trigger onUpdateFinish.
        if (decrementRefCount(key)) {
          entry.getValue().onUpdateFinish();
        }
      }
    }
  }

  @Override public void onCheckError(Map<String, List<Pair<String, Long>>> totalProgress, Throwable throwable) {
    super.onCheckError(totalProgress, throwable);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      Map<String, List<Pair<String, Long>>> tempTotalProgress = new HashMap<>();
      String accessKey = key.split("-")[0];
      // Same narrowing as onCheckFailed: one entry per listener, keyed by its access key.
      tempTotalProgress.put(accessKey, totalProgress.get(accessKey));
      entry.getValue().onCheckError(tempTotalProgress, throwable);
    }
  }

  @Override public void onCheckSuccess(Map<String, List<Pair<String, Long>>> totalProgress,
      Map<String, List<UpdatePackage>> availableList) {
    super.onCheckSuccess(totalProgress, availableList);
    for (Map.Entry<String, UpdateListener> entry : listeners.entrySet()) {
      String key = entry.getKey();
      Map<String, List<Pair<String, Long>>> tempTotalProgress = new HashMap<>();
      Map<String, List<UpdatePackage>> tempAvailableList = new HashMap<>();
      String[] infos = key.split("-");
      String accessKey = infos[0];
      String syncTag = infos[1];
      tempTotalProgress.put(accessKey, totalProgress.get(accessKey));
      List<UpdatePackage> packages = availableList.get(accessKey);
      // With no available packages, no ref count is set, so the listener gets onCheckSuccess and
      // then onUpdateFinish straight away from here.
      if (packages == null || packages.isEmpty()) {
        tempAvailableList.put(accessKey, null);
        entry.getValue().onCheckSuccess(tempTotalProgress, tempAvailableList);
        entry.getValue().onUpdateFinish();
        continue;
      }
      // Only packages whose from tags include this listener's sync tag are passed on and counted,
      // so two requests under one access key each see and wait for just their own packages. If the
      // list has packages but none match, the listener gets an empty list and no count is added.
      List<UpdatePackage> tempOnlyForSyncTagPackages = new ArrayList<>();
      for (UpdatePackage pkg : packages) {
        if (pkg.getFrom().contains(syncTag)) {
          tempOnlyForSyncTagPackages.add(pkg);
          if (refCounts.containsKey(key)) {
            int val = refCounts.get(key);
            refCounts.put(key, val + 1);
          } else {
            refCounts.put(key, 1);
          }
        }
      }
      List<UpdatePackage> before = tempAvailableList.get(accessKey);
      if (before != null) {
        before.addAll(tempOnlyForSyncTagPackages);
      } else {
        tempAvailableList.put(accessKey, tempOnlyForSyncTagPackages);
      }
      entry.getValue().onCheckSuccess(tempTotalProgress, tempAvailableList);
    }
  }

  @Override public void onUpdateFinish() {
    super.onUpdateFinish();
  }

  private boolean decrementRefCount(String key) {
    // Returns true only on the step that brings the count to exactly 0; a key absent from
    // refCounts cannot be unboxed to int here.
    int val = refCounts.get(key);
    val = val - 1;
    refCounts.put(key, val);
    return val == 0;
  }
}
