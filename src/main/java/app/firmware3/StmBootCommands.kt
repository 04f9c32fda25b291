package app.firmware3

/**
 * The commands written to the binoculars' boot characteristic around an STM32 flash: the first
 * has their radio core hold the STM32 in its ROM bootloader and bridge the command
 * characteristic to it, the second resets the STM32 into the written application. No file
 * names their bytes, so they are chosen (the binocular stand-in in stubs/envision obeys them).
 */
object StmBootCommands {
    val ENABLE_BOOTLOADER = byteArrayOf(0x42, 0x4C, 0x01)
    val RESET_CHIP = byteArrayOf(0x42, 0x4C, 0x00)
}
