/*
 * Group step: applies its children in order on a separate thread while the caller waits for that
 * thread to finish.
 */
import java.util.Enumeration;

public class Modif_Liste
  extends Modif
{
  private String titre;

  public Modif_Liste(String titre)
  {
    this.titre = titre;
  }

  public String toString()
  {
    return titre;
  }

  public void appliquer()
  {
    AppliThread thread = new AppliThread();
    thread.start();
    thread.attendre();
  }
  
  private class AppliThread
    extends Thread
  {
    public void run()
    {
      // Here this is the thread, whose toString returns the group title.
      Logueur.loguer_texte(this + " en cours d\'exécution...");

      Enumeration enumeration = children();

      // Stops at the first child that logs an error, or when the shared stop flag is set; while
      // paused it sleeps in 100 ms steps.
      while(!stop && Logueur.noError() && enumeration.hasMoreElements())
      {
        while(pause)
        {
          try
          {
            sleep (100);
          }
          catch(Exception e)
          {
          }
        }  
        
        ((Modif)enumeration.nextElement()).appliquer();
      }
    }
    
    public void attendre()
    {
      try
      {
        join();
      }
      catch(Exception e)
      {
      }
    }
    
    public void termine()
    {
      pause = false;
      stop = true;
      
      attendre();
    }
    
    public String toString()
    {
      return titre;
    }
  }
}
