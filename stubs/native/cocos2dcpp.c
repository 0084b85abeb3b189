/* Stand-in for the game's native library (the cocos2d-x game), built into libcocos2dcpp.so, the name
 * that the manifest's android.app.lib_name gives. It holds nothing beyond what loading needs. */
int cocos2dcpp_stand_in;
