package com.soldalin.party.ui;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

/**
 * Receives Tinker's patch result in the main process. A newly installed patch is not loaded at
 * once: the process is kept alive and the patch takes effect on the next start.
 */
public class HotFixResultService extends DefaultTinkerResultService {

    /**
     * True once a new patch has been installed and waits for the next start.
     */
    public static boolean isPrepared = false;

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            return;
        }
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            if (checkIfNeedKill(result)) {
                isPrepared = true;
            }
        }
    }
}
