/*
 * Plays sound files through AudioClip, creating one clip per path string and caching it for
 * replay. Only one sound is tracked at a time: playSound first stops the clip named by
 * lastSoundPlayed. main plays its single argument for three seconds and exits.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Hashtable;

class JCSound {
  Hashtable cachedAudioClips = new Hashtable();
  String lastSoundPlayed;

  public JCSound() {}

  public static void main(String[] z) {
    if (z != null) {
      if (z.length != 1) System.out.println("Format: java JCSound soundFiletoPlay");
      else {
        new JCSound().playSound(z[0]);
        System.out.println("Playing first three seconds");
        try {
          Thread.sleep(3000);
        } catch (Exception exc) {}
        System.exit(0);
      }
    }
    else System.out.println("Format: java JCSound soundFiletoPlay");
  }  
  
  public void playSound(String soundFile) {
    if (soundFile == null) return;
    // This runs before the file check, so even a missing file stops the current sound.
    stopSound(); //Stop the last sound, if one was playing

    File audioFile = new File(soundFile);
    if (!audioFile.exists()) {
      Debug.error("Sound file not found '" + soundFile + "'");
      return;
    }

    // The cache key is the path string as given, so two spellings of the same file get separate
    // clips.
    AudioClip audioClip = (AudioClip)cachedAudioClips.get(soundFile);
    if (audioClip == null) {
      try {
        audioClip = Applet.newAudioClip(audioFile.toURL());
      } catch (MalformedURLException exc) {
        Debug.error("" + exc);
      }

      // If clip creation failed, nothing is cached and lastSoundPlayed stays as stopSound left it.
      if (audioClip != null) {
        audioClip.play();
      
        cachedAudioClips.put(soundFile, audioClip);
        
        lastSoundPlayed = soundFile;
        
        System.out.println("audioClip is not null and lastSoundPlayed='" + lastSoundPlayed + "'");
      } else {
        System.out.println("audioClip is null");
      }
    }
    else {
      audioClip.play();
      lastSoundPlayed = soundFile;
    }
  }
  

  public void stopSound() {
    System.out.println("LastSondPlayed=(" + lastSoundPlayed + ")");
    if (lastSoundPlayed != null) {
      // lastSoundPlayed is cleared only when its clip is found and stopped.
      AudioClip audioClip = (AudioClip)cachedAudioClips.get(lastSoundPlayed);
      if (audioClip != null) {
        audioClip.stop();
        lastSoundPlayed = null;
        System.out.println("*");
      } else System.out.println("&");
    }
  }
} //JCSound
