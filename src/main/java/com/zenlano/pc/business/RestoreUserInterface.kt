package com.zenlano.pc.business

import com.zenlano.business.BasePresenter
import com.zenlano.pc.business.ResourceString.*

class RestoreUserInterface(presenter: BasePresenter) : BaseBackupRestoreUserInterface(
        presenter,
        ACTION_RESTORE.toString(),
        MX_RestoringDB.toString(),
        MX_RestoreDBSuccess.toString(),
        MX_RestoreCancelled.toString(),
        "\"\n            The database was unable to be restored.\n                \n            Device storage is full.",
        "Restore failed",
        "No backup found.",
        MX_RestoreDBFailed.toString())
