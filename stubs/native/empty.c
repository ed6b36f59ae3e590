/* Stand-in for the native libraries gugame172 and megjb that StartApplication loads:
 * the build compiles this empty file into both, so that System.loadLibrary finds them. */
