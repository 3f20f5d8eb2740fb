/**
 * Step that passes the named file to the native IPS call and logs its status.
 */
public class Modif_Ips
  extends Modif
{
  private String fich;

  public Modif_Ips(String fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Application d\'IPS à " + fich;
  }

  public void appliquer()
  {
    Logueur.loguer(this, Librairie.ips_appliquer(fich));
  }
}
