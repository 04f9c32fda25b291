/*
 * Holds one picture record's id, optional file id and name, quality note and lock flag, with
 * equals, hashCode and toString by value over all five fields.
 */
package pictures

class UniPictureEntity(val fentavelId: Long, val fileId: Long?, val fileName: String?, val qualityNote: Int, val isLocked: Boolean) {
    override fun equals(other: Any?): Boolean {
        return other === this || (other is UniPictureEntity && fentavelId == other.fentavelId && fileId == other.fileId && fileName == other.fileName && qualityNote == other.qualityNote && isLocked == other.isLocked)
    }

    override fun hashCode(): Int {
        var i: Int = fentavelId.hashCode()
        val fileId: Long? = fileId
        var hashCode = 0
        val hashCode2 = if (fileId != null) fileId.hashCode() else 0
        val fileName: String? = fileName
        if (fileName != null) {
            hashCode = fileName.hashCode()
        }
        // A null fileId or fileName adds 0 to the hash. For example, id 0 with both null, note 0
        // and unlocked gives 1237, the hash of false.
        return (((((((i * 31) + hashCode2) * 31) + hashCode) * 31) + qualityNote) * 31) + isLocked.hashCode()
    }

    override fun toString(): String {
        return "UniPictureEntity(fentavelID=" + fentavelId + ", fileID=" + fileId + ", fileName=" + fileName + ", qualityNote=" + qualityNote + ", isLocked=" + isLocked + ")"
    }
}
