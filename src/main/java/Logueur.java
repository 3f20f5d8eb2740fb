/**
 * Routes program messages to the log panel, or to standard output until setLog is called, and
 * keeps the most recent error code for the whole program. Callers pass status codes to loguer,
 * which prints them as text after the object that produced them. Any non-zero code is stored and
 * brings the log tab to the front, and noError lets later work check for it.
 */
public class Logueur
{
  private static Patcheur patcheur = null;
  
  public static final int ERROR_NONE = 0;
  public static final int ERROR_FILE = 1;
  public static final int ERROR_CD = 2;
  public static final int ERROR_DRIVE = 3;
  public static final int ERROR_SECTOR = 4;
  public static final int ERROR_ROOM = 5;
  public static final int ERROR_OVER = 6;
  public static final int ERROR_DIR = 7;
  public static final int ERROR_ISO = 8;
  
  /**
   * Only loguer writes this, and only with a non-zero code, so an error stays in place until a
   * different error replaces it.
   */
  private static int last_error = ERROR_NONE;
  
  public static int getError()
  {
    return last_error;
  }
  
  public static boolean noError()
  {
    return last_error == ERROR_NONE;
  }
  
  public static void setLog(Patcheur patcheur)
  {
    Logueur.patcheur = patcheur;
  }
  
  public static void loguer(Object objet, int error)
  {
    String message;
  
    switch(error)
    {
      case ERROR_NONE:
        message = "OK";
        break;
        
      case ERROR_FILE:
        message = "Fichier";
        break;
        
      case ERROR_CD:
        message = "CD incorrect";
        break;
        
      case ERROR_DRIVE:
        message = "Lecteur inaccessible";
        break;

      case ERROR_SECTOR:
        message = "Secteur incorrect";
        break;
        
      case ERROR_ROOM:
        message = "Room incorrecte";
        break;
        
      case ERROR_OVER:
        message = "Débordement";
        break;
        
      case ERROR_DIR:
        message = "Dossier inaccessible";
        break;
        
      case ERROR_ISO:
        message = "Image inaccessible";
        break;

      default:
        message = "Bug inconnu";
        break;
    }

    // For example, ERROR_SECTOR from an ImageCD logs that thread's toString followed by ->Secteur
    // incorrect.
    loguer_texte(objet + "->" + message);
    
    if(error != ERROR_NONE)
    {
      last_error = error;
      
      if(patcheur != null)
      {
        patcheur.getOnglets().setSelectedComponent(patcheur.getLog());
      }
    }
  }
  
  public static void loguer_ligne()
  {
    loguer_texte("------------------------------------------------");
  }
  
  public static void loguer_titre(String titre)
  {
    loguer_ligne();
    loguer_texte(titre);
    loguer_ligne();
  }
 
  public static void loguer_texte(String texte)
  {
    if(patcheur == null)
    {
      System.out.println(texte);
    }
    else
    {
      patcheur.getLog().println(texte);
    }
  }
}
